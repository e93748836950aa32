/*
 * Shows the splash screen, then hands over to Activity_main_3. onCreate loads dimensions, language
 * and screen class, gives each of four unattached buttons a screen-class listener and posts a
 * ConnectionCheckTask to run 500 ms later. clickButtonForScreen clicks the button that fits the
 * screen size. openMain shows a loading dialog, starts the next activity and finishes this one.
 * The connecting views start invisible and are exposed to other code through the static getters.
 */
package wallpapers.backgrounds.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app1.boas.R;

import unnamed.AppConstants;
import unnamed.ConnectionCheckTask;
import unnamed.LoadingDialog;
import unnamed.SelectPhoneSmallClickListener;
import unnamed.SelectTabletLargeClickListener;
import unnamed.SelectTabletSmallClickListener;
import unnamed.SelectTabletXLargeClickListener;
import unnamed.Utils;

public class StartActivity extends Activity {
    /**
     * Created on the first openMain call and dismissed in onStop.
     */
    private LoadingDialog helper;
    private TextView connectingText;
    private TextView serverNameText;
    private ImageView serverImage;
    private ImageView logoImage;
    private LinearLayout backgroundLayout;
    /**
     * The four buttons are never laid out; each only carries one screen-class listener for
     * clickButtonForScreen to fire.
     */
    private Button largeButton;
    private Button mediumButton;
    private Button smallButton;
    private Button tinyButton;

    /*! Called to open next activity. */
    public static void openMain(StartActivity object) {
        // The loading dialog covers the switch, and onStop dismisses it once this finished
        // activity stops.
        if (object.helper == null) {
            object.helper = new LoadingDialog();
        }
        object.helper.showLoading(object);
        Intent intent = new Intent(object, Activity_main_3.class);
        object.startActivityForResult(intent, 0);
        object.finish();
    }

    /*! Called to get connecting text. */
    public static TextView getConnectingText(StartActivity object) {
        return object.connectingText;
    }

    /*! Called to get server name text. */
    public static TextView getServerNameText(StartActivity object) {
        return object.serverNameText;
    }

    /*! Called to get server image. */
    public static ImageView getServerImage(StartActivity object) {
        return object.serverImage;
    }

    /*! Called to click button optimal for screen size. */
    public static void clickButtonForScreen(StartActivity object) {
        // Width and height are swapped when needed so x is always the shorter side, which makes
        // the choice the same in either orientation. Examples: 1080x720 becomes 720x1080 and picks
        // largeButton; 480x800 picks mediumButton; 320x480 picks smallButton; 240x320 picks
        // tinyButton.
        int x = AppConstants.screenWidth;
        int y = AppConstants.screenHeight;
        if (x > y) {
            int temp = y;
            y = x;
            x = temp;
        }
        Button button = null;
        // The checks run from largest to smallest and the first match wins, so a screen that meets
        // several thresholds gets the biggest class.
        if (x >= 720 && y >= 1080) {
            button = object.largeButton;
        } else if (x >= 480 && y >= 600) {
            button = object.mediumButton;
        } else if (x >= 320 && y >= 280) {
            button = object.smallButton;
        } else {
            button = object.tinyButton;
        }
        button.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the window is then made
        // fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            setContentView(R.layout.main);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        {
            Utils.initDimensions(this);
            Utils.loadLanguageSetting(this);
            Utils.detectScreenClass(this);
        }
        TextView nameText;
        TextView authorText;
        {
            logoImage = (ImageView) this.findViewById(R.id.m_iv_logo);
            nameText = (TextView) this.findViewById(R.id.m_tv_name);
            authorText = (TextView) this.findViewById(R.id.m_tv_author);
            connectingText = (TextView) this.findViewById(R.id.m_tv_connecting);
            serverNameText = (TextView) this.findViewById(R.id.m_tv_server_name);
            largeButton = new Button(this);
            mediumButton = new Button(this);
            smallButton = new Button(this);
            tinyButton = new Button(this);
            serverImage = (ImageView) this.findViewById(R.id.m_iv_server);
            backgroundLayout = (LinearLayout) this.findViewById(R.id.m_rl_fone);
        }
        {
            largeButton.setOnClickListener(new SelectTabletXLargeClickListener(this));
            mediumButton.setOnClickListener(new SelectTabletLargeClickListener(this));
            smallButton.setOnClickListener(new SelectTabletSmallClickListener(this));
            tinyButton.setOnClickListener(new SelectPhoneSmallClickListener(this));
            logoImage.setImageResource(R.drawable.start_logo_2);
            // new Handler() binds to the looper of the thread running onCreate, the main thread,
            // so ConnectionCheckTask runs on the UI thread about 500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new ConnectionCheckTask(this), 500);
            // The second setBackgroundResource replaces the first, so background_start is the one
            // shown.
            backgroundLayout.setBackgroundResource(R.drawable.background_2);
            backgroundLayout.setBackgroundResource(R.drawable.background_start);
            authorText.setText("Copyright (c) 2011 Sample Studio");
        }
        {
            Utils.setTextSizeOf(authorText, Integer.valueOf(14));
            Utils.setTextSizeOf(nameText, Integer.valueOf(20));
            Utils.setTextSizeOf(connectingText, Integer.valueOf(14));
            Utils.setTextSizeOf(serverNameText, Integer.valueOf(14));
            // The connecting text, server image and server name start invisible but keep their
            // layout space, and other code can reach them through the static getters.
            connectingText.setVisibility(View.INVISIBLE);
            serverImage.setVisibility(View.INVISIBLE);
            serverNameText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog shown by openMain once this activity stops.
        if (helper != null) {
            helper.dismiss();
        }
    }
}
