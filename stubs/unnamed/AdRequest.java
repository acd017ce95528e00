/*
 * Stand-in for an ad network's ad request. It carries nothing; no ad is fetched.
 */
package unnamed;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
