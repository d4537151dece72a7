// Runs in generate-sources (gmavenplus). Three steps:
// 1. Copies src/main/java into target/src-included, leaving out the files that build/out/*.txt
//    name (one path under src/main/java a line, or a glob with '*'; '#' starts a comment), and
//    adds each folder of stubs/ as a source root.
// 2. Unpacks every AAR dependency, puts its classes.jar on the compile and test class paths and
//    keeps its res/ for aapt.
// 3. Runs Debian's aapt over src/main/res and the AARs' res: writes R for the app, for every AAR
//    package and for the packages in build/r-packages.txt (with the other names of R listed
//    there), and the resource package that Robolectric loads (target/resources.ap_).
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def src = new File(base, 'src/main/java')
def included = new File(project.build.sourceDirectory)

// 1. sources
def exact = new HashSet<String>()
def globs = []
new File(base, 'build/out').listFiles().findAll { it.name.endsWith('.txt') }.each { f ->
    f.eachLine { line ->
        def l = line.replaceAll(/#.*$/, '').trim()
        if (!l) return
        if (l.contains('*')) globs << FileSystems.default.getPathMatcher('glob:' + l) else exact << l
    }
}
def keep = new HashSet<String>()
src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = src.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
    if (exact.contains(rel) || globs.any { it.matches(Paths.get(rel)) }) return
    keep << rel
    def to = new File(included, rel)
    if (!to.exists() || to.length() != f.length() || to.lastModified() != f.lastModified()) {
        to.parentFile.mkdirs()
        Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}
if (included.exists()) {
    included.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = included.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
        if (!keep.contains(rel)) f.delete()
    }
}
log.info("sources in the build: ${keep.size()}")
// Stand-ins for outside code that no registry serves: each folder of stubs/ is a source root.
new File(base, 'stubs').listFiles()?.findAll { it.isDirectory() && it.name != 'server' }?.each { project.addCompileSourceRoot(it.path) }
// The stand-in server (stubs/server) is test code only: the tests start it in-process.
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// 2. AARs
def aarRoot = new File(target, 'aar')
def resDirs = []
def packages = new LinkedHashSet<String>()
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.language = 'java'
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != a.file.path) {
        dir.deleteDir()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
        // aapt reads the AARs' res in its own older form: <id name=".."/> as an id item, no
        // format on an attribute of the android namespace, and ids in layouts that may be used
        // before the view that declares them.
        def res = new File(dir, 'res')
        if (res.isDirectory()) res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.text
            def fixed = text
            if (f.parentFile.name.startsWith('values')) {
                fixed = text.replaceAll(/<id name=/, '<item type="id" name=')
                        .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
            } else if (f.parentFile.name.startsWith('layout')) {
                fixed = text.replace('"@id/', '"@+id/')
            }
            if (fixed != text) f.text = fixed
        }
        stamp.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = handler
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << new groovy.xml.XmlSlurper().parse(manifest).@package.toString()
}

// 3. aapt
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def aliases = [:]
new File(base, 'build/r-packages.txt').eachLine { line ->
    def parts = line.replaceAll(/#.*$/, '').trim().split(/\s+/)
    if (!parts[0]) return
    packages << parts[0]
    if (parts.length > 1) aliases[parts[0]] = parts[1..-1]
}
def appPackage = 'cn.norvavio.yun'
packages.remove(appPackage)
// The first commit's R tables (build/out/r-tables.txt) give the ids of the original build: each of
// our own resources that they name keeps its id (a generated public.xml, first table wins).
// EmojiResources, the emoji code's table of ids used as numbers, stays in the build and is read last.
def tableIds = [:]
def typeByte = [:]
def usedIds = new HashSet()
(new File(base, 'build/out/r-tables.txt').readLines().collect { it.replaceAll(/#.*$/, '').trim() }.findAll { it }.sort() + 'com/sellelor/emoji/EmojiResources.java').each { rel ->
    def f = new File(src, rel)
    def type = (f.name =~ /^R\$(\w+?)(\.\d+)?\.java$/).with { it.find() ? it.group(1) : null }
    f.eachLine { line ->
        def c = line =~ /static final class (\w+)/
        if (c.find()) type = c.group(1)
        def m = line =~ /int (\w+) = (0x[0-9a-fA-F]+|\d+);/
        if (!m.find() || !type) return
        long id = m.group(2).startsWith('0x') ? Long.parseLong(m.group(2).substring(2), 16) : Long.parseLong(m.group(2))
        if ((id >> 24) != 0x7f || usedIds.contains(id)) return
        if (typeByte.get(type, (id >> 16) & 0xff) != ((id >> 16) & 0xff)) return
        def names = tableIds.get(type, [:])
        if (names.containsKey(m.group(1))) return
        names[m.group(1)] = id
        usedIds << id
    }
}
def own = new LinkedHashSet<String>()   // "type/name" of the resources in src/main/res
new File(base, 'src/main/res').eachDir { dir ->
    def dirType = dir.name.split('-')[0]
    dir.eachFile { f ->
        if (dirType == 'values') {
            new groovy.xml.XmlSlurper().parse(f).children().each { e ->
                def t = e.name() == 'item' ? e.@type.toString() : e.name().replace('string-array', 'array').replace('integer-array', 'array')
                if (t && t != 'declare-styleable' && t != 'public') own << "${t}/${e.@name}"
            }
        } else {
            own << "${dirType}/${f.name.replaceAll(/(\.9)?\.\w+$/, '')}"
            if (dirType == 'layout') (f.text =~ /@\+id\/(\w+)/).each { own << "id/${it[1]}" }
        }
    }
}
def publicDir = new File(target, 'public-res/values')
publicDir.mkdirs()
new File(publicDir, 'public.xml').withWriter('UTF-8') { w ->
    w << '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    own.each { tn ->
        def (t, n) = tn.split('/')
        def id = tableIds[t]?.get(n)
        // aapt gives attributes the first type (0x7f01....): their table ids cannot be kept.
        if (id == null || t == 'attr') return
        if (t == 'id') w << "  <item type=\"id\" name=\"${n}\"/>\n"
        w << "  <public type=\"${t}\" name=\"${n}\" id=\"0x${Long.toHexString(id)}\"/>\n"
    }
    w << '</resources>\n'
}
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.framework.res'],
           '-J', rDir.path, '--custom-package', appPackage,
           '--extra-packages', packages.join(':'),
           '-F', new File(target, 'resources.ap_').path,
           '-S', new File(base, 'src/main/res').path, '-S', publicDir.parentFile.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
aliases.each { pkg, names ->
    def rFile = new File(rDir, pkg.replace('.', '/') + '/R.java')
    def text = rFile.text
    names.each { n ->
        new File(rFile.parentFile, n + '.java').text = text.replace('public final class R {', "public final class ${n} {")
    }
}
project.addCompileSourceRoot(rDir.path)
log.info("R for ${packages.size() + 1} packages, ${resDirs.size()} AAR res folders")
