package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the Firebase Realtime Database server, which can't be had here: one in-process JSON
 * tree that both client stand-ins (com.firebase.client.Firebase writes, FirebaseDatabase reads) share.
 * Beans go in as their properties (null ones left out) and come out as beans, through Jackson.
 */
public final class Server {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static ObjectNode root = MAPPER.createObjectNode();

    private Server() {
    }

    /** Puts the bean's properties at the path in place of what was there; null removes the node. */
    public static synchronized void write(String path, Object value) {
        String[] keys = keys(path);
        if (keys.length == 0) {
            root = value == null ? MAPPER.createObjectNode() : (ObjectNode) MAPPER.valueToTree(value);
            return;
        }
        ObjectNode parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonNode child = parent.get(keys[i]);
            if (!(child instanceof ObjectNode)) {
                if (value == null) {
                    return;
                }
                child = parent.putObject(keys[i]);
            }
            parent = (ObjectNode) child;
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.set(keys[keys.length - 1], MAPPER.valueToTree(value));
        }
    }

    /** A copy of the node at the path, or null where nothing stands. */
    static synchronized JsonNode read(String path) {
        JsonNode node = root;
        for (String key : keys(path)) {
            node = node.get(key);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    private static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
