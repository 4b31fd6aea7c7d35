/*
 * Posts delayed Runnables to a Handler and keeps each one strongly reachable until it runs. Each
 * task gets a Node linked right after a sentinel head, under one lock shared by all nodes. The
 * Handler holds only the node's NodeRunnable, which reaches the task and node through weak
 * references. When it fires, the NodeRunnable unlinks its node and then runs the task.
 */
package app.prefs;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskQueue {
    //Lock object
    public Lock lock = new ReentrantLock();

    public static class Node {
        public Node prev;
        public Node next;
        public final NodeRunnable runner;
        // Held strongly here, so a task the caller drops still runs while its node is linked.
        public final Runnable task;

        public Lock nodeLock;

        public Node(Lock lock, Runnable r) {
            nodeLock = lock;
            task = r;
            // Because the runner holds the task and node only weakly, the strong path is head to
            // node to task.
            runner = new NodeRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }
    }

    public static class NodeRunnable implements Runnable {

        public final WeakReference<Runnable> taskRef;
        public final WeakReference<Node> nodeRef;

        public NodeRunnable(WeakReference<Runnable> r, WeakReference<Node> n) {
            taskRef = r;
            nodeRef = n;
        }

        @Override
        public void run() {
            Runnable task = taskRef.get();
            Node node = nodeRef.get();
            // The node is unlinked under the shared lock, and the task runs only after the lock is
            // released.
            if(node != null) {
                node.nodeLock.lock();
                try{
                    if (node.prev != null) node.prev.next = node.next;
                    if (node.next != null) node.next.prev = node.prev;
                    node.prev = node.next = null;
                } finally{
                    node.nodeLock.unlock();
                }
            }
            if(task != null) {
                task.run();
            }
        }
    }

    //Cosumable Handler
    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(Message msg) {
            if(callbackRef == null) return;

            final Callback callback = callbackRef.get();
            if(callback == null) return;
            callback.handleMessage(msg);
        }
    }

    public final Node head;
    public final CallbackHandler delegate;

    public DelayedTaskQueue() {
        head = new Node(lock, null);
        // The no-argument Handler constructor binds to the calling thread's Looper, and tasks run
        // on that thread.
        delegate = new CallbackHandler();
    }

    public final boolean postDelayed(Runnable r, long delay) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        Node node = new Node(lock, r);
        // 将新节点插入到头节点之后，使其在执行前一直被强引用
        head.nodeLock.lock();
        try {
            if (head.next != null) {
                head.next.prev = node;
            }
            node.next = head.next;
            head.next = node;
            node.prev = head;
        } finally {
            head.nodeLock.unlock();
        }
        // If the Handler rejects the post, the node stays linked.
        return delegate.postDelayed(node.runner, delay);
    }
}
