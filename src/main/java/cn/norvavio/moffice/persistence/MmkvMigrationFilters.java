package cn.norvavio.moffice.persistence;

/** Which preference files KSharedPreferencesUtils may move to MMKV. */
final class MmkvMigrationFilters {
    private MmkvMigrationFilters() {
    }

    interface KeyFilter {
        boolean accept(String name);
    }

    /** Lets every file through. */
    static final class AllowAllFilter implements KeyFilter {
        @Override
        public boolean accept(String name) {
            return true;
        }
    }
}
