package unnamed;

/**
 * 面板、菜单与设置页的上下文：创建它们的一方把自己交给它们，它们按需要转成更具体的接口（DecoderHost、MenuFactory、SimpleCallback ...）使用。
 */
public interface InputContext {
}
