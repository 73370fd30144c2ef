/*
 * A map that holds its values through weak references, so a value the garbage collector reclaims
 * makes its mapping disappear. Each value is wrapped in a WeakValueEntry registered with the
 * shared ReferenceQueue. Most operations first call expungeStaleEntries, which drains that queue
 * and removes the mappings of collected values. Reads unwrap entries with getReferent, and
 * entrySet and values return new snapshot collections rather than views.
 */
package it.galrivex.mobile.commonassets.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WeakValueMap extends AbstractMap
{

    /**
     * Maps each key to its WeakValueEntry, never directly to the value.
     */
    public HashMap map;

    public ReferenceQueue queue;

    public WeakValueMap()
    {
        this(1);
    }

    public WeakValueMap(int inicialCapacity)
    {
        this.map = new HashMap(inicialCapacity);
        this.queue = new ReferenceQueue();
    }

    public WeakValueMap(Map<Object, Object> content)
    {
        this(content.size());
        // Each value is re-wrapped by put, and nothing here keeps the values strongly reachable.
        for (Object o : content.entrySet())
        {
            Map.Entry e = (Map.Entry) o;
            this.put(e.getKey(), e.getValue());
        }
    }

    public final Object getReferent(WeakValueEntry ref)
    {
        // A collected value and an absent key both give null, so callers cannot tell them apart.
        return ref == null ? null : ref.get();
    }

    public final void expungeStaleEntries()
    {
        WeakValueEntry we;
        // Each collected value enqueues its WeakValueEntry, and the key it keeps is used to drop
        // the mapping, unless a later put has already replaced that entry.
        while ((we = (WeakValueEntry) this.queue.poll()) != null)
        {
            if (this.map.get(we.getKey()) == we)
            {
                this.map.remove(we.getKey());
            }
        }
    }

    @Override
    public void clear()
    {
        // The queue is not drained here. Entries that are enqueued later are skipped by the
        // identity check in expungeStaleEntries, because their key no longer maps to them.
        this.map.clear();
    }

    @Override
    public boolean containsKey(Object key)
    {
        this.expungeStaleEntries();
        return this.map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object val)
    {
        this.expungeStaleEntries();
        for (Object o : map.entrySet())
        {
            Map.Entry e = (Map.Entry) o;
            WeakValueEntry value = (WeakValueEntry) e.getValue();
            // Compares by identity (==), not equals, so an equal but distinct object is not found.
            if (val == this.getReferent(value))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set entrySet()
    {
        this.expungeStaleEntries();
        Set<Map.Entry> r = new LinkedHashSet();
        Iterator<Map.Entry> its = this.map.entrySet().iterator();
        while (its.hasNext())
        {
            Map.Entry e = its.next();
            // A value collected after the expunge above shows up here as null.
            r.add(new SimpleEntry(e.getKey(), this.getReferent((WeakValueEntry) e.getValue())));
        }
        return r;
    }

    @Override
    public Object get(Object key)
    {
        this.expungeStaleEntries();
        WeakValueEntry ref = (WeakValueEntry) this.map.get(key);
        return this.getReferent(ref);
    }

    @Override
    public Set keySet()
    {
        this.expungeStaleEntries();
        // Returns the live key set of the backing map, which can keep keys whose values are
        // collected afterwards.
        return this.map.keySet();
    }

    @Override
    public Object put(Object k, Object v)
    {
        this.expungeStaleEntries();
        WeakValueEntry nuevo = new WeakValueEntry(k, v, this.queue);
        WeakValueEntry previo = (WeakValueEntry) this.map.put(k, nuevo);
        return this.getReferent(previo);
    }

    @Override
    public Object remove(Object key)
    {
        // Does not drain the queue first.
        WeakValueEntry ref = (WeakValueEntry) this.map.remove(key);
        return this.getReferent(ref);
    }

    @Override
    public int size()
    {
        this.expungeStaleEntries();
        return this.map.size();
    }

    @Override
    public Collection values()
    {
        this.expungeStaleEntries();
        Collection r = new ArrayList();
        Iterator<WeakValueEntry> it = this.map.values().iterator();
        while (it.hasNext())
        {
            r.add(this.getReferent(it.next()));
        }
        return r;
    }

    /**
     * Weakly references the value and keeps the key so that the entry can be removed once the value is collected.
     */
    public final class WeakValueEntry extends WeakReference
    {

        public final Object key;

        public WeakValueEntry(Object key, Object value, ReferenceQueue referenceQueue)
        {
            super(value, referenceQueue);
            this.key = key;
        }

        public final Object getKey()
        {
            return this.key;
        }

    }

}
