package app.speech.asr;

/**
 * Plain holder of public, mutable int fields with defaults and no validation; other code reads and
 * writes them directly.
 */
public class RecognizerSettings {

    // 模式与状态
    public int mode = 0;                     // 当前工作模式
    public int status = 0;                   // 当前状态
    public int errorCode = 0;               // 错误代码

    // 超时设置
    public int timeoutMs = 150000;        // 超时时间 (毫秒)
    public int retryCount = 10;             // 重试次数

    // 音频参数
    public int bufferSize = 10 * 4;         // 缓冲区大小
    public int channelCount = 3;            // 声道数
    public int sampleRate = 1;            // 采样率
    public int audioSource = 1;          // 音频来源
	
	public int vadEnabled = 0;           // VAD是否开启
    public int offset = 0;               // 偏移量
    public int flags = 0;                // 标志位
    public int lastError = 1;            // 上一个错误代码

    // 功能开关
    public int punctuationEnabled = 1;   // 标点功能
    public int dialogEnabled = 0;        // 是否启用对话模式
    public int noiseSuppression = 1;     // 降噪开关


    // 性能设置
    public int resultLimit = 0;           // 结果数量限制


}
