// Stand-in for the mobile ads SDK's initialization listener (not served here).
package initstatus;

public interface InitCompleteListener {
    void onInitComplete(InitStatus initializationStatus);
}
