package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firestore query over one collection's documents: ordered by document id, or by
 * the orderBy field (documents without it are left out), bounded by startAt and endAt on that
 * field, both inclusive, and cut to the limit.
 */
public class Query {
    final FirebaseFirestore db;
    final String path;
    private String orderBy;
    private Object start, end;
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.orderBy = orderBy;
        query.start = start;
        query.end = end;
        query.limit = limit;
        return query;
    }

    public Query orderBy(String field) {
        Query query = copy();
        query.orderBy = field;
        return query;
    }

    public Query startAt(Object... values) {
        Query query = copy();
        query.start = values[0];
        return query;
    }

    public Query endAt(Object... values) {
        Query query = copy();
        query.end = values[0];
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return new Task<>(this::run);
    }

    /**
     * The listener hears the current result once, on the main looper, unless removed before; the
     * data never changes.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable event = () -> {
            Task<QuerySnapshot> task = get();
            if (task.isSuccessful()) listener.onEvent(task.getResult(), null);
            else listener.onEvent(null, new FirebaseFirestoreException("query failed"));
        };
        handler.post(event);
        return () -> handler.removeCallbacks(event);
    }

    private QuerySnapshot run() throws Exception {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.documents().entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(path + "/") || key.indexOf('/', path.length() + 1) >= 0) continue;
            if (orderBy != null) {
                Object value = e.getValue().get(orderBy);
                if (value == null || start != null && compare(value, start) < 0 || end != null && compare(value, end) > 0)
                    continue;
            }
            documents.add(new DocumentSnapshot(e.getValue()));
        }
        if (orderBy != null) documents.sort((a, b) -> compare(a.get(orderBy), b.get(orderBy)));
        return new QuerySnapshot(documents.subList(0, (int) Math.min(limit, documents.size())));
    }

    /** Firestore's order: booleans, then numbers, then strings, then the rest. */
    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0 || rank(a) == 3) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int rank(Object value) {
        return value instanceof Boolean ? 0 : value instanceof Number ? 1 : value instanceof String ? 2 : 3;
    }
}
