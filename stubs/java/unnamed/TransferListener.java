// Stands in for ExoPlayer's TransferListener, which the code imports under package unnamed.
package unnamed;

public interface TransferListener {
}
