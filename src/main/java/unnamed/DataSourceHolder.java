package unnamed;

/**
 * Holds one t11 that is fixed at construction.
 */
public final class DataSourceHolder {
    public final t11 dataSource;

    public DataSourceHolder(t11 dataSource) {
        this.dataSource = dataSource;
    }
}
