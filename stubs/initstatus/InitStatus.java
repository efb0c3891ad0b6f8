// Stand-in for the mobile ads SDK's initialization status (not served here).
package initstatus;

public class InitStatus {
}
