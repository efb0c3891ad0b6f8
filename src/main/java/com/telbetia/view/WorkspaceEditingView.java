/*
 * Shows a done button and an add button for workspace editing, scales them in and out, and routes
 * their clicks by whether edit mode is on. enterEditing shows the buttons and sets inEditMode;
 * cancelEditing and either button clear the flag and hide them. Outside edit mode, add opens the
 * widget sheet and done returns the launcher to the normal state. In edit mode, both refresh the
 * left widget view's apps after leaving edit mode, and add first opens its add-widgets screen. The
 * add button's animator listener decides whether the buttons end up gone.
 */
package com.telbetia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.custom.widget.WidgetsFullSheet;
import com.peltevex.launcherios.R;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.LauncherState;

public class WorkspaceEditingView extends RelativeLayout implements View.OnClickListener
{
    Context context;
    Launcher launcher;
    View contentView;
    private TextView doneButton;

    private ImageView addButton;

    public WorkspaceEditingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view, so the buttons become its children and contentView's
        // findViewById finds them.
        contentView= inflate(context, R.layout.slc_homesetting_view,
                this);

        launcher = Launcher.getLauncher(context);
        doneButton = contentView.findViewById(R.id.btn_done);
        addButton = contentView.findViewById(R.id.btn_add);
        doneButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Both stay hidden until showButtons runs.
        doneButton.setVisibility(GONE);
        addButton.setVisibility(GONE);
    }

    public void hideButtons() {
        // A gone done button means the buttons are already hidden, so there is nothing to animate.
        if (doneButton.getVisibility() == GONE)
            return;
        doneButton.clearAnimation();
        addButton.clearAnimation();
        doneButton.setVisibility(VISIBLE);
        addButton.setVisibility(VISIBLE);
        doneButton.animate().scaleX(0f).scaleY(0f).setDuration(300);
        // Only the add button's animation carries the listener, and it hides both buttons. Both
        // scale-downs run 300 ms, so both are gone when this one ends; a cancel hides them too,
        // unless showButtons removed the listener first.
        addButton.animate().scaleX(0f).scaleY(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator a) {
                super.onAnimationCancel(a);
                doneButton.setVisibility(GONE);
                addButton.setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator a) {
                super.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                super.onAnimationEnd(a);
                doneButton.setVisibility(GONE);
                addButton.setVisibility(GONE);
            }
        });
    }

    public void cancelEditing(){
        hideButtons();
        inEditMode = false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Outside edit mode, the add button opens the widget sheet instead.
                if (!inEditMode) {
                    WidgetsFullSheet.show(launcher, true);
                    hideButtons();
                    return;
                }
                launcher.getWorkspace().getLeftWidgetView().openAddWidgets();
                inEditMode = false;
                hideButtons();
                launcher.getWorkspace().getLeftWidgetView().refreshApps();
                break;
            case R.id.btn_done:
                if (!inEditMode) {
                    hideButtons();
                    // Outside edit mode, done leaves editing for the normal launcher state.
                    launcher.getStateManager().goToState(LauncherState.NORMAL, false);
                    return;
                }
                // Edit mode ends before the buttons hide and the apps refresh.
                inEditMode = false;
                hideButtons();
                launcher.getWorkspace().getLeftWidgetView().refreshApps();
                break;
        }
    }



    public void showButtons() {
        // A hide that is pending or running is cancelled without its listener, so it can't set
        // the buttons GONE. Buttons it left below full size are shown again from the start.
        doneButton.animate().cancel();
        addButton.animate().setListener(null).cancel();
        if (doneButton.getVisibility() == VISIBLE && doneButton.getScaleX() == 1f)
            return;
        doneButton.clearAnimation();
        addButton.clearAnimation();
        doneButton.setVisibility(VISIBLE);
        addButton.setVisibility(VISIBLE);
        // Starting from zero makes the buttons grow from nothing on every show.
        doneButton.setScaleX(0);
        doneButton.setScaleY(0);
        addButton.setScaleX(0);
        addButton.setScaleY(0);
        doneButton.animate().scaleX(1f).scaleY(1f).setDuration(300);
        // This listener only calls super; setting it replaces any hide listener, so the finished
        // scale-up leaves the buttons visible.
        addButton.animate().scaleX(1f).scaleY(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator a) {
                super.onAnimationCancel(a);
            }

            @Override
            public void onAnimationStart(Animator a) {
                super.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                super.onAnimationEnd(a);
            }
        });
    }

    /**
     * Set only by enterEditing; cancelEditing and both edit-mode button branches clear it.
     */
    private boolean inEditMode = false;

    public void enterEditing() {
        showButtons();
        inEditMode = true;
    }
}
