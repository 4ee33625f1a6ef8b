package sollebex.nikunj.nikads.view.model;

/**
 * A device's dice record in Firebase: rolls left today, extra rolls, and the day they were given.
 */
public class DiceModel {

    private long daily_remaining;
    private long extra;
    private String last_date;

    /**
     * Firebase needs this no-argument constructor and the getters to map the record.
     */
    public DiceModel() {
    }

    public DiceModel(long daily_remaining, long extra, String last_date) {
        this.daily_remaining = daily_remaining;
        this.extra = extra;
        this.last_date = last_date;
    }

    public long getDaily_remaining() {
        return daily_remaining;
    }

    public long getExtra() {
        return extra;
    }

    public String getLast_date() {
        return last_date;
    }

    @Override
    public String toString() {
        return "DiceModel{daily_remaining=" + daily_remaining + ", extra=" + extra + ", last_date='" + last_date + "'}";
    }
}
