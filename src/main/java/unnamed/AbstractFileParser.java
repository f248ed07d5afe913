package unnamed;

/**
 *
 * 文件节读取器的抽象基类。
 *
 */
public abstract class AbstractFileParser implements SectionReader {
}
