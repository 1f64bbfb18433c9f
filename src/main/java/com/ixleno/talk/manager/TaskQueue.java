package com.ixleno.talk.manager;

import java.util.LinkedList;

public class TaskQueue {
    private LinkedList items;

    public TaskQueue() {
        items = new LinkedList();
    }

    /**
     * 判断队列是否为空
     * @return boolean
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * 获取队列的长度
     * @return int
     */
    public int size() {
        return items.size();
    }

    /**
     * 瞬时,返回队头元素但不删除
     * 如果队列为空获取，则抛出异常 noSuchElementException
     * @return Object
     */
    public Object peek() {
        return items.getFirst();
    }

    /**
     * 出队,删除并返回队头的元素；队列为空时返回提示文字
     * @return Object
     */
    public Object dequeue() {
        if (!items.isEmpty()) {
            return items.removeFirst();
        }
        else{
            return "队列为空";
        }
    }
    /**
     * 清空队列
     */
    public void clear() {
        items.clear();
    }


    /**
     * 入队,将元素添加到队尾
     * @param item Object
     */
    public void enqueue(Object item) {
        items.addLast(item);
    }
}
