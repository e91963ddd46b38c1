package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A settings link row's click: opens the row's page through the link target. Indices 0-2 are the
 * social pages, 3-6 the platform downloads, 7 the website, 8 and 9 the legal pages.
 */
public final class OpenLinkAction implements Function0 {
    public final x8 target;
    public final int index;

    public OpenLinkAction(x8 target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        String page;
        switch (index) {
            case 0: page = "instagram"; break;
            case 1: page = "x"; break;
            case 2: page = "telegram"; break;
            case 3: page = "download/ios"; break;
            case 4: page = "download/android"; break;
            case 5: page = "download/macos"; break;
            case 6: page = "download/windows"; break;
            case 8: page = "privacy"; break;
            case 9: page = "terms"; break;
            default: page = ""; break;
        }
        target.openUri("https://website.example/" + page);
        return Unit.INSTANCE;
    }
}
