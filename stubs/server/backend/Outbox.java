package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's SMS and e-mail sending: each text or e-mail the server would send
 * (verification codes …) is kept here and printed on the server's output, where the person using
 * the app reads it; tests read it through {@link TestServer}.
 */
public final class Outbox {
    /** A sent message: channel "sms" or "email", the recipient, the text and the code it carries. */
    public static final class Message {
        public final String channel;
        public final String to;
        public final String text;
        public final String code;

        Message(String channel, String to, String text, String code) {
            this.channel = channel;
            this.to = to;
            this.text = text;
            this.code = code;
        }

        @Override
        public String toString() {
            return channel + " to " + to + ": " + text;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    public synchronized void send(String channel, String to, String text, String code) {
        Message m = new Message(channel, to, text, code);
        messages.add(m);
        System.out.println("[outbox] " + m);
    }

    public synchronized List<Message> all() {
        return new ArrayList<>(messages);
    }

    /** The code in the last message to the recipient, or null. */
    public synchronized String lastCode(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equals(to)) {
                return messages.get(i).code;
            }
        }
        return null;
    }
}
