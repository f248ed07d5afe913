/*
 * Holds an enabled flag, default false, and a charset name, default "utf-8". The copy constructor
 * copies only the flag, and only when the source is enabled; charset keeps its default.
 */
package unnamed;

/**
 * 配置信息基类。
 * 
 */
public abstract class BaseConfig {

    /**
     * 是否有效
     */
    protected boolean enabled = false;

    /**
     * 使用的charset字符串
     */
    protected String charset = "utf-8";

    /**
     * 构造函数。
     */
    public BaseConfig() {
    }

    /**
     * 构造函数。
     * 
     * @param bc
     *            配置信息对象
     */
    public BaseConfig(BaseConfig bc) {
        if (bc != null) {
            // 设置状态
            if (bc.enabled) {
                // Since enabled starts false, copying only a true value gives the same result as
                // copying it always.
                enabled = bc.enabled;
            }
        }
    }

    /**
     * 返回有效性的标记。
     * 
     * @return 其是否有效
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
