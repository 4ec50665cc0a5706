// Stands in for ExoPlayer's PlayerId, which the code imports under package unnamed.
package unnamed;

public final class PlayerId {
    public static final PlayerId UNSET = new PlayerId();
}
