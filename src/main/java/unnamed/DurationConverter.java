package unnamed;

/**
 * 持续时间转换器
 */
public interface DurationConverter {

    /**
     * 将浮点数类型的时间转换为长整形
     *
     * @param duration 源时间
     * @return 转换后的时间
     */
    long convertToMillis(double duration);

}
