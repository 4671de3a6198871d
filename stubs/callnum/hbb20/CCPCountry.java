package callnum.hbb20;

/** Stand-in for the country list's flag lookup: hands on to com.hbb20's country list and flags. */
public class CCPCountry {

    /** The flag of the region code, in any case; the transparent flag for an unknown one. */
    public static int getFlagMasterResID(String nameCode) {
        for (com.hbb20.CCPCountry country : com.hbb20.CCPCountry.getLibraryMasterCountriesEnglish()) {
            if (country.getNameCode().equalsIgnoreCase(nameCode)) return country.getFlagID();
        }
        return com.hbb20.R.drawable.flag_transparent;
    }
}
