package com.appdynamics.platform.logging;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Marker that carries the entity context within which a message is logged,
 * as entity type to entity id or name.
 */
public class EntityContextMarker implements Marker {

    private final Marker marker;
    private final Map<String, String> markedEntities;

    public EntityContextMarker(String name, Map<String, String> markedEntities) {
        this.marker = MarkerFactory.getDetachedMarker(name);
        this.markedEntities = markedEntities;
    }

    /**
     * @return the entities of the context, entity type to entity id or name.
     */
    public Map<String, String> getMarkedEntities() {
        return markedEntities;
    }

    @Override
    public String getName() {
        return marker.getName();
    }

    @Override
    public void add(Marker reference) {
        marker.add(reference);
    }

    @Override
    public boolean remove(Marker reference) {
        return marker.remove(reference);
    }

    @Override
    @Deprecated
    public boolean hasChildren() {
        return marker.hasReferences();
    }

    @Override
    public boolean hasReferences() {
        return marker.hasReferences();
    }

    @Override
    public Iterator<Marker> iterator() {
        return marker.iterator();
    }

    @Override
    public boolean contains(Marker other) {
        return marker.contains(other);
    }

    @Override
    public boolean contains(String name) {
        return marker.contains(name);
    }
}
