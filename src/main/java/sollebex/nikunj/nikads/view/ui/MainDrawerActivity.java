/*
 * Keeps a running coin total for this screen and shows it in tv_coins through the dice_coins
 * format string. onCreate gives Isonline its context, inflates the layout and shows the starting
 * total of zero; addCoin adds to the total and refreshes the text.
 */
package sollebex.nikunj.nikads.view.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sollebex.nikunj.nikads.R;
import sollebex.nikunj.nikads.view.util.Isonline;

/**
 * Hosts DiceFragment (in its layout) under the total of coins earned here.
 */
public class MainDrawerActivity extends AppCompatActivity {

    private int coins;
    private TextView tv_coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any Isonline task executes, because doInBackground reads the static
        // context stored here.
        Isonline.setContext(this);
        setContentView(R.layout.activity_main_drawer);
        tv_coins = findViewById(R.id.tv_coins);
        tv_coins.setText(getString(R.string.dice_coins, coins));
    }

    public void addCoin(int coin) {
        coins += coin;
        tv_coins.setText(getString(R.string.dice_coins, coins));
    }
}
