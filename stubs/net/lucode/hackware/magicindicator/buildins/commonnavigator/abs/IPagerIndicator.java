// Stand-in for MagicIndicator's indicator marker.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
