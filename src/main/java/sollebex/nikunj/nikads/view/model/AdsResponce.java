package sollebex.nikunj.nikads.view.model;

/**
 * A promoted app: its name and its package (store page id).
 */
public class AdsResponce {

    private String name;
    private String packagename;

    public AdsResponce(String name, String packagename) {
        this.name = name;
        this.packagename = packagename;
    }

    public String getName() {
        return name;
    }

    public String getPackagename() {
        return packagename;
    }
}
