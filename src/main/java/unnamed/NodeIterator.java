/*
 * Walks a LinkedNodeList from its head along next links and returns the nodes themselves. As a
 * removal observer it keeps its place when the current node is removed. The atStart flag marks the
 * position before the head.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends NodeRemovalObserver implements Iterator {
    public final LinkedNodeList owner;
    /**
     * True before the first next(), or after the current node was removed with no predecessor. In
     * either case next() restarts at the owner's head.
     */
    public boolean atStart = true;
    public ListNode current;

    public NodeIterator(LinkedNodeList linkedNodeList) {
        this.owner = linkedNodeList;
    }

    @Override
    public final void onNodeRemoved(ListNode node) {
        ListNode currentNode = this.current;
        if (node == currentNode) {
            // Step back to the predecessor so the next call continues after it
            this.current = currentNode.previous;
            this.atStart = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atStart) {
            return this.owner.head != null;
        }
        ListNode listNode = this.current;
        // Also false when current is null, so an iterator that has run off the end stays
        // exhausted.
        return (listNode == null || listNode.next == null) ? false : true;
    }

    @Override
    public final Object next() {
        if (this.atStart) {
            this.atStart = false;
            this.current = this.owner.head;
        } else {
            ListNode listNode = this.current;
            this.current = listNode != null ? listNode.next : null;
        }
        // Past the end this returns null rather than throwing NoSuchElementException.
        return this.current;
    }
}
