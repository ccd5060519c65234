/*
 * Builds one page of a four-page help guide: a text, an illustration built in code inside the
 * intro layout, and a looping doll animation. The page index comes from the arguments. Pages 0 to
 * 2 hide the start button, page 3 shows it, and any other index leaves the page as inflated. Pages
 * 1 and 2 run self-restarting animation loops: one opens and closes a demo drawer, the other zooms
 * an image. The start button's listener is passed in, or after re-creation it is the host
 * activity.
 */
package com.garlano.easydraw.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garlano.easydraw.R;
import com.garlano.easydraw.util.Logger;

/**
 * 显示帮助界面的Fragment
 */
public class HelpFragment extends androidx.fragment.app.Fragment {

    private static final String TAG = HelpFragment.class.getSimpleName();

    /**
     * Also filled in from the host activity in onCreate when null.
     */
    private OnClickListener startClickListener;
    private Context context;

    private int page = -1;

    /**
     * Used when the framework re-creates the fragment, for example after a rotation: the page
     * comes back from the arguments and the listener is the activity.
     */
    public HelpFragment() {
    }

    /**
     * The page is stored in the arguments under "page", because onCreate overwrites the field from
     * there.
     */
    public HelpFragment(int page, OnClickListener startClickListener) {
        Logger.info(TAG, "" + page);
        this.page = page;
        this.startClickListener = startClickListener;
        Bundle arg = new Bundle();
        arg.putInt("page", page);
        setArguments(arg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helps, null);
        TextView helpText = (TextView) view.findViewById(R.id.view_popup_msg_text);
        FrameLayout helpLayout = (FrameLayout) view.findViewById(R.id.fragment_helps_intro_layout);

        Button helpButton = (Button) view.findViewById(R.id.fragment_helps_start_button);
        // The listener is attached on every page, but the button is visible only on page 3.
        helpButton.setOnClickListener(startClickListener);

        ImageView imageDoll = (ImageView) view.findViewById(R.id.view_popup_msg_doll);
        // The layout's doll background is cast to AnimationDrawable, and the animation is started
        // in a posted Runnable so it runs once the view is attached rather than during
        // onCreateView.
        final AnimationDrawable dollAnim = (AnimationDrawable) imageDoll.getBackground();
        imageDoll.post(new Runnable() {
            @Override
            public void run() {
                dollAnim.start();
            }
        });

        // The page builders use the context field, which onCreate sets before this method runs.
        if (page == 0) {
            showPageOne(helpText, helpLayout);
        } else if (page == 1) {
            showPageTwo(helpText, helpLayout);
        } else if (page == 2) {
            showPageThree(helpText, helpLayout);
        } else if (page == 3) {
            showPageFour(helpText, helpLayout);
            // Page 3 returns early so the hide below does not apply to it.
            helpButton.setVisibility(View.VISIBLE);
            return view;
        } else {
            // For an unknown page, the button keeps the visibility from the layout.
            return view;
        }
        helpButton.setVisibility(View.GONE);
        return view;

    }

    /**
     * 显示第一页信息
     */
    private void showPageOne(TextView helpText, FrameLayout helpLayout) {
        helpText.setText(getString(R.string.help_text_1));
        ImageView helpImage = new ImageView(context);
        // The R.anim resource is an animation-list, which is why the background can be cast to
        // AnimationDrawable.
        helpImage.setBackgroundResource(R.anim.help_1);
        final AnimationDrawable helpAnimation = (AnimationDrawable) helpImage.getBackground();
        helpImage.post(new Runnable() {
            @Override
            public void run() {
                helpAnimation.start();
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        helpLayout.addView(helpImage, lp);
    }

    /**
     * 显示第二页信息
     */
    private void showPageTwo(TextView helpText, FrameLayout helpLayout) {
        helpText.setText(getString(R.string.help_text_2));
        ImageView imageBg = new ImageView(context);
        imageBg.setBackgroundResource(R.drawable.help_19);

        // A DrawerLayout holding the app's left drawer layout is built as a demonstration.
        final DrawerLayout drawerLayout = new DrawerLayout(context);
        View shadowView = new View(context);

        // The empty View is added first as the content pane, and the inflated drawer is marked as
        // a drawer by its LEFT gravity.
        drawerLayout.addView(shadowView);
        View v = View.inflate(context, R.layout.layout_drawer_left, null);
        DrawerLayout.LayoutParams lp1 = new DrawerLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp1.gravity = Gravity.LEFT;
        drawerLayout.addView(v, lp1);
        // Locking closed stops the user from swiping the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        helpLayout.addView(imageBg, lp);
        lp.setMargins(20, 20, 20, 20);

        helpLayout.addView(drawerLayout, lp);
        // Both translations are zero, so these animations act only as 2000 ms and 500 ms timers.
        // openAnim opens the drawer at its start and closes it at its end.
        final Animation openAnim = new TranslateAnimation(0, 0, 0, 0);
        openAnim.setDuration(2000);
        final Animation closeAnim = new TranslateAnimation(0, 0, 0, 0);
        closeAnim.setDuration(500);
        openAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }

        });

        closeAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                drawerLayout.startAnimation(openAnim);

            }
        });
        // Only onDrawerClosed acts here: it starts closeAnim, whose end restarts openAnim, so the cycle
        // repeats.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.startAnimation(closeAnim);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Starts the cycle: the drawer opens, closes after 2000 ms, waits 500 ms once fully
        // closed, then reopens.
        drawerLayout.startAnimation(openAnim);
    }

    /**
     * 显示第三页信息
     */
    private void showPageThree(TextView helpText, FrameLayout helpLayout) {

        helpText.setText(getString(R.string.help_text_3));
        // The image keeps its own size and is centred in the intro layout.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        final ImageView helpImage = new ImageView(context);
        helpImage.setBackgroundResource(R.drawable.help_3);

        helpLayout.addView(helpImage, lp);

        // The pivot values are absolute pixels, so 0,0 scales about the image's top-left corner,
        // from 1x to 3x over 3000 ms.
        final ScaleAnimation zoomOutAnim = new ScaleAnimation(1, 3, 1, 3, 0, 0);
        zoomOutAnim.setDuration(3000);
        // Starting and ending at 3x, this holds the enlarged image for 500 ms before zoomOutAnim
        // restarts at 1x.
        final ScaleAnimation zoomInAnim = new ScaleAnimation(3, 3, 3, 3, 0, 0);
        zoomInAnim.setDuration(500);

        zoomOutAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                helpImage.startAnimation(zoomInAnim);
            }
        });

        zoomInAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                helpImage.startAnimation(zoomOutAnim);
            }
        });

        // The two listeners restart each other, so the zoom, hold and reset repeat.
        helpImage.startAnimation(zoomOutAnim);
    }

    /**
     * 显示第四页信息
     */
    private void showPageFour(TextView helpText, FrameLayout helpLayout) {
        helpText.setText(getString(R.string.help_text_4));

        ImageView imageBg = new ImageView(context);
        // Page 4 shows the same background as the page 1 demo, without any animation.
        imageBg.setBackgroundResource(R.drawable.help_19);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        helpLayout.addView(imageBg, lp);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The arguments come either from the two-argument constructor or, on re-creation, restored
        // by the framework.
        page = getArguments().getInt("page");
        // A listener given to the constructor wins; otherwise the host activity must implement
        // OnClickListener, or the cast throws ClassCastException.
        if (startClickListener == null) startClickListener = (OnClickListener) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
