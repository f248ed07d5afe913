package unnamed;

/**
 * 输入法宿主：InputMethodController交给各输入处理器与面板的同一个输入法用户界面交互接口。
 */
public interface InputHost extends InputMethodUiController {
}
