package com.google.firebase.database;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** Stand-in for the Firebase client's snapshot: a node of the in-process Server as it was read. */
public class DataSnapshot {
    private final String path;
    private final JsonNode node;

    DataSnapshot(String path, JsonNode node) {
        this.path = path;
        this.node = node;
    }

    /** The node as that bean, or null where nothing stands. */
    public <T> T getValue(Class<T> type) {
        if (node == null) {
            return null;
        }
        try {
            return Server.MAPPER.treeToValue(node, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A snapshot for each child, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        TreeMap<String, JsonNode> sorted = new TreeMap<>();
        if (node != null) {
            for (Iterator<String> names = node.fieldNames(); names.hasNext(); ) {
                String name = names.next();
                sorted.put(name, node.get(name));
            }
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (String name : sorted.keySet()) {
            children.add(new DataSnapshot(path + "/" + name, sorted.get(name)));
        }
        return children;
    }

    /** The node's last path segment. */
    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
