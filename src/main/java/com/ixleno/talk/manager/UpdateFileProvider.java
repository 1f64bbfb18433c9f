/*
 * FileProvider subclass with a separate class name. All file-sharing behavior is inherited from
 * FileProvider.
 */
package com.ixleno.talk.manager;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
