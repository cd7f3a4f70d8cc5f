/*
 * Runs shell commands by starting one sh process, or su when isRooted is set, and writing every
 * non-null command to its stdin. The exit code and the captured stdout and stderr come back in a
 * CommandResult. The exec overloads only turn a single string or a list into an array for
 * runCommands, and the ones without a flag always capture output. Each call starts and destroys
 * its own process, so calls share no state.
 */
package app.util3;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import app.image.FileUtil2;

public final class ShellUtils {

    /**
     * exitCode is -1 when nothing ran or the run failed; both messages are null unless capture was
     * requested and the run completed.
     */
    public static class CommandResult {
        public String errorMsg;
        public int exitCode;
        public String successMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public ShellUtils() {
        // Only the static methods are meant to be used; constructing an instance always throws.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static CommandResult exec2(String command, boolean isRooted) {
        return runCommands(new String[]{command}, isRooted, true);
    }

    public static CommandResult execArray(String[] commands, boolean isRooted) {
        return runCommands(commands, isRooted, true);
    }

    public static CommandResult execList(List<String> commands, boolean isRooted) {
        // A null list becomes a null array, which runCommands answers with exit code -1 without
        // starting a process.
        return runCommands(commands == null ? null : commands.toArray(new String[0]), isRooted, true);
    }

    public static CommandResult execListWithFlags(List<String> commands, boolean isRooted, boolean isNeedResultMsg) {
        return runCommands(commands == null ? null : commands.toArray(new String[0]), isRooted, isNeedResultMsg);
    }

    public static CommandResult execWithFlags(String command, boolean isRooted, boolean isNeedResultMsg) {
        return runCommands(new String[]{command}, isRooted, isNeedResultMsg);
    }

    // Runs the commands in one shell ("su" when rooted) and optionally collects stdout and stderr.
    public static CommandResult runCommands(String[] commands, boolean isRooted, boolean isNeedResultMsg) {
        int exitCode = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(exitCode, null, null);
        }
        Process process = null;
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        try {
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }
            // exit makes the shell end after the commands and close its stdout; without it the
            // readLine loop below would wait forever, because stdin stays open until the finally
            // block.
            os.writeBytes("exit\n");
            os.flush();
            // Both pipes are read before waitFor, stderr on a thread of its own, so a full pipe cannot block the
            // shell; the text is returned only when isNeedResultMsg is set.
            StringBuilder out = new StringBuilder();
            StringBuilder err = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            BufferedReader errorReader = errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            Thread errorThread = new Thread(() -> {
                try {
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        err.append(errorLine);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errorThread.start();
            String line;
            while ((line = successResult.readLine()) != null) {
                // readLine strips line breaks and lines are joined with no separator, so the
                // output "a\nb" comes back as "ab".
                out.append(line);
            }
            // Joining the stderr thread first ensures err holds all of stderr before it is handed
            // back.
            errorThread.join();
            exitCode = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = out;
                errorMsg = err;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including an exception,
            // in which case exitCode stays -1.
            FileUtil2.closeQuietly(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(exitCode,
                successMsg == null ? null : successMsg.toString(),
                errorMsg != null ? errorMsg.toString() : null);
    }

}
