package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore: a small read-only database. Its documents come from the JSON file
 * that the system property firestore.data names (no property: an empty database), an object keyed
 * by document path, such as {"settings/filter": {"values": ["spam"]}}. Each read reads the file.
 */
public class FirebaseFirestore {

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Every document, keyed and so ordered by path. */
    TreeMap<String, Map<String, Object>> documents() throws Exception {
        TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
        String file = System.getProperty("firestore.data");
        if (file != null) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String path = keys.next();
                documents.put(path, (Map<String, Object>) value(json.getJSONObject(path)));
            }
        }
        return documents;
    }

    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(value(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
