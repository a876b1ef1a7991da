package app.filter;

import i.e_2;

import java.util.List;

/**
 * Each lookup is keyed by a language code and yields a list of string pairs.
 */
public interface TextFilterService {
    List<e_2<String, String>> getFilters(String langCode);

    List<e_2<String, String>> getExclusions(String languageCode);

    List<e_2<String, String>> getOverrides(String code);
}
