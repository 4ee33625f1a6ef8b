package sollebex.nikunj.nikads.view.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Coins earned by installing a promoted app, stored in the ExtraCoins table; fields are
 * package-private so ExtraCoins_Table can read and write them directly.
 */
public class ExtraCoins extends BaseModel {

    /**
     * Auto-increment key; 0 until the row is inserted.
     */
    int id;

    String name;

    String packagename;

    int coins;

    int status;

    /**
     * DBFlow creates rows through this constructor before it loads the columns.
     */
    public ExtraCoins() {
    }

    /**
     * id stays 0, so the first save inserts a new row.
     */
    public ExtraCoins(String name, String packagename, int coins, int status) {
        this.name = name;
        this.packagename = packagename;
        this.coins = coins;
        this.status = status;
    }
}
