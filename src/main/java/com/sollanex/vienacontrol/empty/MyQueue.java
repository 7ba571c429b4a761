/*
 * Generic FIFO wrapper over a ConcurrentLinkedQueue, so offer and poll may run on different
 * threads; poll, peek and getFirst return null rather than throwing when the queue is empty.
 */
package com.sollanex.vienacontrol.empty;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MyQueue<T> {
    private ConcurrentLinkedQueue<T> storage;

    public MyQueue() {
        this.storage = new ConcurrentLinkedQueue<>();
    }

    /**
     * size() walks the whole queue, and another thread may empty it between this check and poll;
     * poll itself still returns null in that case.
     */
    public T poll() {
        if (storage == null || storage.size() <= 0) {
            return null;
        }
        return storage.poll();
    }

    public T peek() {
        if (storage == null || storage.size() <= 0) {
            return null;
        }
        return storage.peek();
    }

    public boolean offer(T object) {

        if (storage != null) {
            return storage.offer(object);
        }
        return false;
    }

    public T getFirst() {
        if (storage != null) {
            return storage.peek();
        }
        return null;
    }

    public void clear(){
        storage.clear();
    }

    public int getSize(){
        return storage.size();
    }

    @Override
    public String toString() {
        return storage.toString();
    }
}
