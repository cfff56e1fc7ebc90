import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Copies the sources that the build compiles: java Sources.java ROOT LIST OUT TOTAL.
 * ROOT/src/main/java less the paths listed in LIST (not-yet-built.txt, one path from ROOT a line) goes to OUT;
 * TOTAL is the number of source files of the first commit.
 */
public class Sources {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]), src = root.resolve("src/main/java"), out = Paths.get(args[2]);
        Set<String> left = Files.readAllLines(Paths.get(args[1])).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toSet());
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                for (Path p : old.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        List<Path> all;
        try (Stream<Path> files = Files.walk(src)) {
            all = files.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path p : all) {
            String rel = root.relativize(p).toString().replace('\\', '/');
            if (left.contains(rel)) continue;
            Path to = out.resolve(src.relativize(p));
            Files.createDirectories(to.getParent());
            Files.copy(p, to);
        }
        int total = Integer.parseInt(args[3]);
        System.out.println("first-commit sources built: " + (total - left.size()) + " of " + total);
    }
}
