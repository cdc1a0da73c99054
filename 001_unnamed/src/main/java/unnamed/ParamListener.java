package unnamed;

public interface ParamListener {

    /**
     * added tells whether the change is an addition; labelMap comes with the change.
     */
    void onChange(boolean added, int[] labelMap);

    /**
     * Returns the index of the specified parameter
     */
    int findIndex(DocumentModel parameter);

}
