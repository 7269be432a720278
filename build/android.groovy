// Android steps for plain Maven, run by gmavenplus at generate-sources (dependencies resolved, test scope too):
// unpack each AAR and put its classes.jar (and libs/*.jar) on the class paths, run aapt over the app's
// and the AARs' resources (R classes and the resource table), and tell Robolectric where that table is.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def frameworkApk = '/usr/share/android-framework-res/framework-res.apk'

// Attributes of the framework aapt links against; AAR resources naming others lose them.
def frameworkRes = ['aapt', 'dump', 'resources', frameworkApk].execute().text.readLines()
        .collect { (it =~ /spec resource 0x01[0-9a-f]+ android:(\w+\/\w+):/) }.findAll { it.find() }
        .collect { it.group(1) } as Set
def frameworkAttrs = frameworkRes.findAll { it.startsWith('attr/') }.collect { it.substring(5) } as Set

def dropped = [:]  // styleable -> attrs dropped from it
def rewrite = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def out = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        out = out.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, a -> a in frameworkAttrs ? all : '' }
        out = out.replaceAll(/<item name="android:(\w+)">[^<]*<\/item>/) { all, a -> a in frameworkAttrs ? all : '' }
        out = out.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, a -> a in frameworkAttrs ? all : '' }
        out = out.replaceAll(/<(\w+) name="[^"]+"[^>]*>\s*@android:(\w+\/\w+)\s*<\/\1>/) { all, t, r -> r in frameworkRes ? all : '' }
        if (out != text) f.write(out, 'UTF-8')
    }
    // a style A.B without parent whose A does not exist gets parent=""
    def styles = [] as Set
    res.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /<style name="([^"]+)"/).each { styles << it[1] } }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def out = text.replaceAll(/<style name="([^"]+)"(\s*)>/) { all, n, sp ->
            def dot = n.lastIndexOf('.')
            (dot > 0 && !(n.substring(0, dot) in styles)) ? "<style name=\"$n\" parent=\"\"$sp>" : all
        }
        if (out != text) f.write(out, 'UTF-8')
    }
}

// Styleables that name framework attributes aapt cannot see, read before the rewrite
def missingStyleableAttrs = { File res ->
    def found = []
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        (f.getText('UTF-8') =~ /(?s)<declare-styleable name="([^"]+)">(.*?)<\/declare-styleable>/).each { m ->
            (m[2] =~ /<attr name="android:(\w+)"/).each { a -> if (!(a[1] in frameworkAttrs)) found << [m[1], a[1]] }
        }
    }
    found
}

def resDirs = [], packages = [], missing = []
def extras = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}/${a.artifactId}-${a.version}")
    def marker = new File(dir, '.unpacked')
    if (!marker.exists()) {
        ant.unzip(src: a.file, dest: dir)
        def res = new File(dir, 'res')
        if (res.isDirectory()) {
            new File(dir, 'missing-attrs.txt').text = missingStyleableAttrs(res).collect { it.join(' ') }.join('\n')
            rewrite(res)
        }
        marker.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) { ant.zip(destfile: classes, whenempty: 'create') { fileset(dir: dir, includes: 'none') } }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}-${lib.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        extra.file = lib
        extras << extra
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res.path
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        new File(dir, 'missing-attrs.txt').readLines().findAll { it }.each { missing << it.split(' ').toList() }
    }
}
if (extras) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extras)
    project.artifacts = all
}

// aapt: R classes for the app's packages and every AAR's, and the resource table Robolectric reads
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appPackages = project.properties['android.packages'].split(',').collect { it.trim() }
def out = new File(project.properties['aapt.out'])
out.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', frameworkApk, '-J', out.path, '-F', apk.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd << '-S' << it }
cmd << '--extra-packages' << (appPackages + packages).unique().join(':')
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

// the styleable fields of attributes dropped above, at the index of their un-namespaced twins
if (missing) {
    out.eachFileRecurse { f ->
        if (f.name != 'R.java') return
        def text = f.text
        def adds = missing.collect { s, a ->
            def m = text =~ /int ${s}_${a} *= *(\d+);/
            (m.find() && !(text =~ /int ${s}_android_${a} *=/)) ? "        public static final int ${s}_android_${a} = ${m.group(1)};\n" : null
        }.findAll().unique()
        if (adds) f.text = text.replaceFirst(/(public static final class styleable \{\n)/, '$1' + adds.join('').replace('$', '\\$'))
    }
}

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n" +
        "android_custom_package=${(manifest.text =~ /package="([^"]+)"/)[0][1]}\n"
