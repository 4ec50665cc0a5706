package unnamed;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * 结果回调
     *
     * @param initResult 结果
     */
    void onResult(InitResult initResult);

}
