package app.filter;

import j.a.g0;
import j.a.w;

import java.util.List;

public final class LanguageFilterConfig {

    public final TextFilterService filterService;
    public final w dispatcher;
    public final String langCode;
    public final List<f.h.f.c.b.b> providers;

    // Bits in defaultsMask select the default dispatcher (2) and language code (4)
    public LanguageFilterConfig(TextFilterService filterService, w dispatcher, String langCode, int defaultsMask) {
        // When bit 2 is set the passed dispatcher is discarded even if non-null; bit 4 does the
        // same for langCode.
        if ((defaultsMask & 2) != 0) {
            dispatcher = g0.b_3;
        }
        if ((defaultsMask & 4) != 0) {
            langCode = "en";
        }
        this.filterService = filterService;
        this.dispatcher = dispatcher;
        this.langCode = langCode;
        List providerList;
        // A null langCode throws NullPointerException here, because a String switch calls
        // hashCode; setting bit 4 avoids it. Vertical variants share their horizontal script's
        // provider.
        switch (langCode) {
            case "chi_sim":
            case "chi_tra":
            case "chi_sim_vert":
            case "chi_tra_vert":
                providerList = f.m.a.a.N(f.h.b.d.a.k(new f.h.f.c.b.e.a(null)));
                break;
            case "jpn":
            case "jpn_vert":
                providerList = f.m.a.a.N(f.h.b.d.a.k(new f.h.f.c.b.h.a(null)));
                break;
            case "hin":
            case "mar":
            case "nep":
            case "san":
                providerList = f.m.a.a.N(f.h.b.d.a.k(new f.h.f.c.b.f.a(null)));
                break;
            case "kor":
            case "kor_vert":
                providerList = f.m.a.a.N(f.h.b.d.a.k(new f.h.f.c.b.i.a(null)));
                break;
            // Unlisted or unknown codes get the shared static provider instance rather than a
            // newly built one.
            default:
                providerList = f.m.a.a.N(f.h.b.d.a.k(f.h.f.c.b.j.a.c));
                break;
        }
        this.providers = providerList;
    }
}
