// Stands in for the ad/pay SDK's ad source (the code names it in package unnamed).
package unnamed;

public class AdSource {
    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
