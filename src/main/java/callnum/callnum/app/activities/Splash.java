package callnum.callnum.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import callnum.callnum.app.App;
import callnum.callnum.app.helpers.AdsManger;
import callnum.callnum.app.helpers.Utils;

/**
 * Launcher. Unless purchased, the app-open ad shows first and AdsManger opens Main after it.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setTheme(this);
        super.onCreate(savedInstanceState);
        if (App.isPurchased) {
            startActivity(new Intent(this, Main.class));
            finish();
        } else {
            AdsManger.init(this);
        }
    }
}
