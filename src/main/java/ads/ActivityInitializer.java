/*
 * Keeps the context passed to attach and then calls init; init and onActivity have empty bodies,
 * so nothing else happens yet.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public class ActivityInitializer extends AdBase{
    private static long[] timestamps = new long[100];
    private Context context;

    private void init(){
    }
    public void attach(Context context){
        this.context = context;

        init();
    }

    public void onActivity(Activity activity){

    }

}
