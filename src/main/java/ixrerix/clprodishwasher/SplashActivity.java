package ixrerix.clprodishwasher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaredrummler.android.widget.AnimatedSvgView;

public class SplashActivity extends AppCompatActivity {
    protected boolean _active = true;
    /**
     * Milliseconds; with 100 ms steps the wait ends after about 30 sleeps.
     */
    protected int _splashTime = 3000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnimatedSvgView svgView = findViewById(R.id.animated_svg_view);
        svgView.start();
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Setting _active false ends the wait early, and since waited stops growing
                    // while inactive, the loop exits at the next check.
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        if(_active) {
                            waited += 100;
                        }
                    }
                } catch(Exception e) {
                    // an interrupted wait still moves on to the home screen
                } finally {
                    // In finally, so the home screen opens even when the sleep is interrupted;
                    // this runs off the UI thread. Not once the user has left with back, which
                    // finishes the splash.
                    if(!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this,Home.class));
                        finish();
                    }
                }
            }
        };
        splashTread.start();
    }
}
