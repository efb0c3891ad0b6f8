// Stand-in for the mobile ads SDK's request (not served here).
package mobileads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
