/*
 * Runs the app's launcher against a local CompanyServer serving stubs/server/data and prints what
 * it shows. The server is started first so its port is known, its URL goes into the BaseUrl and
 * MobileServiceUrl preferences, then applyServerUrls and the static file-loading URL are set, so
 * that Login, built last, starts with these settings in place. print then walks the window's view
 * tree from the decor view.
 */
package com.application.bmc.herbionpharma;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Activities.Login;
import com.application.bmc.herbionpharma.Application.MainApplication;

import companyserver.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The README's start, not a test: starts the company server stand-in on 127.0.0.1, points the
 * app's settings at it, opens the launcher (Login) under Robolectric and prints the screen.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 is passed and the bound port is read back with getPort below.
        CompanyServer server = new CompanyServer(0, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", base).putString("MobileServiceUrl", base).commit();
        MainApplication.applyServerUrls(app);
        ExtraClass.urlCallForFileLoading = base;
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("Server stand-in: " + base);
        System.out.println("Screen: " + login.getTitle());
        print(login.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is a TextView subclass; fields print their
        // hint in brackets, not typed text.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
