/*
 * Layers a singly linked chain of LinkedNode stores in front of its own map. A lookup asks the
 * head node, which falls back along its next links, and only then the store's own values; a null
 * value counts as missing at every level. Nodes are also indexed by key in an insertion-ordered
 * map, and remove unlinks the node found under that key from the chain.
 */
package app.databinding;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class LinkedValueStore extends ValueStoreImpl implements MutableValueStore {

    public final LinkedHashMap nodes;

    public LinkedNode head;

    @Inject
    public LinkedValueStore() {
        nodes = new LinkedHashMap<>();
    }

    @Override
    public void remove(final Object key) {

        final LinkedNode node = (LinkedNode) nodes.remove(key);
        if (node == null) {
            return;
        }

        // Removing the head promotes its successor to head.
        if (head == node) {

            head = (LinkedNode) head.getNext();
        } else {

            LinkedNode prev = head;
            LinkedNode curr = (LinkedNode) prev.next;

            // walk the chain and unlink the node once it is reached
            do {
                if (curr == node) {
                    prev.setNext(curr.getNext());
                    break;
                }
                prev = curr;
                curr = (LinkedNode) prev.getNext();
            } while (curr != null);
        }

        // Once the index holds no nodes the chain is dropped as well.
        if (nodes.isEmpty()) {

            head = null;
        }
    }

    @Override
    public Object get(final String key) {

        Object value = head != null ? head.get(key) : null;

        if (value != null) {

            return value;
        }

        value = super.get(key);
        if (value != null) {

            return value;
        }

        return null;
    }

    public static class LinkedNode extends ValueStoreImpl {

        public ValueStore next;

        @Override
        public Object get(final String key) {

            Object value = super.get(key);

            if (next != null && value == null) {

                value = next.get(key);
            }

            return value;
        }

        public ValueStore getNext() {
            return next;
        }

        public void setNext(final ValueStore next) {
            this.next = next;
        }

    }

}
