/*
 * Keeps one Tracker per URL string in a shared static map. registerTracker creates the tracker and
 * sets its id from the URL's query. Each other method looks the URL up and forwards a single call,
 * doing nothing when no tracker is registered for it. Lookups use the exact string, so a URL that
 * differs in any character, even in parameter order, finds nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class TrackerRegistry {

    /**
     * Keyed by the full URL passed to registerTracker. No method here removes entries;
     * closeTracker, endTracker and the like only forward the call.
     */
    public static Map<String, Tracker> trackers = new HashMap<>();

    public static void flushTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            // An unknown URL is ignored silently, and every forwarding method below follows the
            // same pattern.
            tracker.flush();
        }
    }

    public static void closeTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.close();
        }
    }

    public static void markTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.mark();
        }
    }

    public static void dismissTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.dismiss();
        }
    }

    public static void skipTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.skip();
        }
    }

    public static void failTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.fail();
        }
    }

    public static void retryTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.retry();
        }
    }

    public static void refreshTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.refresh();
        }
    }

    public static void resetTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.reset();
        }
    }

    public static void beginTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.begin();
        }
    }

    public static void stopTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.stop();
        }
    }

    public static void clearTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.clear();
        }
    }

    public static void pauseTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.pause();
        }
    }

    public static void updateTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.update();
        }
    }

    public static void registerTracker(String url) {
        long id = 0L;
        Tracker tracker = new Tracker();
        // Splitting on both ? and & turns "page?a=1&rd=42" into "page", "a=1" and "rd=42", so the
        // id becomes 42. The delimiters themselves are dropped.
        StringTokenizer st = new StringTokenizer(url, "?&" , false);

        // the id comes from the first "rd=" parameter; a malformed value leaves it at 0
        while (st.hasMoreTokens()){
            String tk = st.nextToken();
            if (tk != null && tk.startsWith("rd=")) {
                try {
                    // replace strips every "rd=" in the token, not only the prefix. A value such
                    // as "42#top" makes parseLong throw, and the id stays 0.
                    id = Long.parseLong(tk.replace("rd=", ""));
                } catch (Exception ignored) {

                }
                break;
            }
        }
        tracker.setId(id);

        // Registering the same URL again replaces the earlier tracker with a fresh one.
        trackers.put(url, tracker);
    }

    public static void completeTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.complete();
        }
    }

    public static void endTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.end();
        }
    }

    public static void cancelTracker(String url) {
        Tracker tracker = trackers.get(url);
        if (tracker != null) {
            tracker.cancel();
        }
    }

    public static Tracker getTracker(String url) {
        // Returns null for a URL that was never registered.
        return trackers.get(url);
    }
}
