// Stand-in for the OpenTok Session (com.opentok.android), whose media server and native library
// cannot be had here: sessions with the same session id in this process meet in memory. They see
// each other's published streams, and a signal goes to every connected session of the id, the
// sender's included. Listeners are called on the main thread, in the order the calls were made.
// Publishing starts the capturer of the AudioDeviceManager's device, subscribing its renderer.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final String sessionId;

        /**
         * The context and API key are ignored in this stub, which keeps only the session id; the
         * real OpenTok builder uses the API key to reach the OpenTok service.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    /** Session id to its connected sessions; touched on the main thread only. */
    private static final Map<String, List<Session>> ROOMS = new HashMap<>();
    private static int capturing;
    private static int rendering;

    private final String sessionId;
    private final List<PublisherKit> published = new ArrayList<>();
    private final List<Subscriber> subscribed = new ArrayList<>();
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    private List<Session> others() {
        List<Session> others = new ArrayList<>(ROOMS.containsKey(sessionId) ? ROOMS.get(sessionId) : new ArrayList<>());
        others.remove(this);
        return others;
    }

    public void connect(String token) {
        main(() -> {
            if (connection != null) return;
            // Any non-empty token is accepted here; in the real OpenTok session the server checks
            // the token and reports an error through the listener when it is not valid.
            if (token == null || token.isEmpty()) {
                if (sessionListener != null) sessionListener.onError(this, new OpentokError("Invalid token"));
                return;
            }
            List<Session> others = others();
            connection = new Connection();
            if (!ROOMS.containsKey(sessionId)) ROOMS.put(sessionId, new ArrayList<>());
            ROOMS.get(sessionId).add(this);
            if (sessionListener == null) return;
            sessionListener.onConnected(this);
            for (Session other : others) {
                for (PublisherKit p : other.published) sessionListener.onStreamReceived(this, p.stream);
            }
        });
    }

    public void disconnect() {
        main(() -> {
            if (connection == null) return;
            for (PublisherKit p : new ArrayList<>(published)) drop(p);
            if (!subscribed.isEmpty() && (rendering -= subscribed.size()) == 0) audio(false, false);
            subscribed.clear();
            ROOMS.get(sessionId).remove(this);
            connection = null;
            if (sessionListener != null) sessionListener.onDisconnected(this);
        });
    }

    public void publish(PublisherKit publisher) {
        main(() -> {
            if (connection == null) {
                if (sessionListener != null) sessionListener.onError(this, new OpentokError("Not connected"));
                return;
            }
            if (published.contains(publisher)) return;
            publisher.stream = new Stream(connection);
            published.add(publisher);
            if (capturing++ == 0) audio(true, true);
            if (publisher.listener != null) publisher.listener.onStreamCreated(publisher, publisher.stream);
            for (Session other : others()) {
                if (other.sessionListener != null) other.sessionListener.onStreamReceived(other, publisher.stream);
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        main(() -> {
            if (published.contains(publisher)) drop(publisher);
        });
    }

    private void drop(PublisherKit publisher) {
        published.remove(publisher);
        if (--capturing == 0) audio(true, false);
        for (Session other : others()) {
            if (other.sessionListener != null) other.sessionListener.onStreamDropped(other, publisher.stream);
        }
        if (publisher.listener != null) publisher.listener.onStreamDestroyed(publisher, publisher.stream);
    }

    public void subscribe(Subscriber subscriber) {
        main(() -> {
            if (connection == null || subscribed.contains(subscriber)) return;
            subscribed.add(subscriber);
            if (rendering++ == 0) audio(false, true);
        });
    }

    public void sendSignal(String type, String data) {
        main(() -> {
            if (connection == null) return;
            Connection from = connection;
            for (Session session : new ArrayList<>(ROOMS.get(sessionId))) {
                if (session.signalListener != null) session.signalListener.onSignalReceived(session, type, data, from);
            }
        });
    }

    private static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Starts or stops the capturer or the renderer of the process's audio device, if one is set. */
    private static void audio(boolean capturer, boolean start) {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device == null) return;
        if (capturer && start) {
            device.initCapturer();
            device.startCapturer();
        } else if (capturer) {
            device.stopCapturer();
            device.destroyCapturer();
        } else if (start) {
            device.initRenderer();
            device.startRenderer();
        } else {
            device.stopRenderer();
            device.destroyRenderer();
        }
    }
}
