// Build step (gmavenplus, generate-sources): Maven puts no AAR on a class path, so this
// 1. unpacks every resolved AAR (any scope) into target/aars/<group>/<artifact>/,
// 2. adds its classes.jar and libs/*.jar to the project's resolved artifacts (compile and test class paths),
// 3. rewrites what aapt 1 cannot read in the unpacked res/ copies,
// 4. runs aapt 1 on src/main/res plus the AARs' res: R.java for the app and every library package,
//    and target/aapt/resources.ap_ for Robolectric.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
new File(target, 'tmp').mkdirs()
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

def all = new ArrayList(project.artifacts)
def aars = all.findAll { it.type == 'aar' }
def stampText = aars.collect { "${it.groupId}:${it.artifactId}:${it.version}" }.join('\n') + '\nfix-v3'
def stamp = new File(aarRoot, 'stamp')
boolean fresh = stamp.exists() && stamp.text == stampText

// android attributes aapt's framework-res (API 29) knows
def knownAttrsFile = new File(aarRoot, 'android-attrs.txt')
if (!fresh || !knownAttrsFile.exists()) {
    aarRoot.mkdirs()
    def out = ['aapt', 'dump', 'resources', frameworkRes].execute().text
    def names = (out =~ /spec resource 0x0101[0-9a-f]{4} android:attr\/(\w+)/).collect { it[1] }
    knownAttrsFile.text = names.join('\n')
}
def knownAttrs = knownAttrsFile.readLines() as Set

def unzip = { File zip, File dir ->
    def z = new ZipFile(zip)
    z.entries().each { e ->
        def f = new File(dir, e.name)
        if (e.directory) { f.mkdirs(); return }
        f.parentFile.mkdirs()
        f.withOutputStream { o -> o << z.getInputStream(e) }
    }
    z.close()
}

// Some libraries (SmartRefreshLayout) are published built against the old support library: their
// class files name android.support classes, which exist here only under their androidx names. The
// Android build's jetifier renames them; this does the same for the names those libraries use.
def supportToAndroidx = [
    'android/support/annotation/'                   : 'androidx/annotation/',
    'android/support/design/widget/AppBarLayout'    : 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/app/'                       : 'androidx/fragment/app/',
    'android/support/v4/content/ContextCompat'      : 'androidx/core/content/ContextCompat',
    'android/support/v4/view/ViewPager'             : 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/'                      : 'androidx/core/view/',
    'android/support/v4/widget/NestedScrollView'    : 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView'        : 'androidx/recyclerview/widget/RecyclerView',
]
def jetify = { File jar ->
    def remapper = new org.objectweb.asm.commons.Remapper() {
        @Override
        String map(String name) {
            def hit = supportToAndroidx.find { name.startsWith(it.key) }
            hit ? hit.value + name.substring(hit.key.length()) : name
        }
    }
    def out = new File(jar.path + '.jetified')
    def z = new ZipFile(jar)
    new java.util.zip.ZipOutputStream(new FileOutputStream(out)).withCloseable { zo ->
        z.entries().each { e ->
            zo.putNextEntry(new java.util.zip.ZipEntry(e.name))
            def bytes = z.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def cw = new org.objectweb.asm.ClassWriter(0)
                new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                bytes = cw.toByteArray()
            }
            zo.write(bytes)
            zo.closeEntry()
        }
    }
    z.close()
    jar.delete()
    out.renameTo(jar)
}

def fixResForAapt1 = { File res ->
    res.eachDir { d ->
        def m = d.name =~ /-v(\d+)/
        if (m.find() && (m.group(1) as int) >= 30) { d.deleteDir() }
    }
    def macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def orig = t
        def values = f.parentFile.name.startsWith('values')
        if (values) {
            t = t.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%p?)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            // format= on android: attrs in declare-styleable
            t = t.replaceAll(/(<attr name="android:\w+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:\w+")/, '<attr $1')
            t = t.replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
            // unknown android attrs: declare-styleable entries and style items
            t = t.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { match, name -> knownAttrs.contains(name) ? match : '' }
            t = t.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>[^<]*<\/item>/) { match, name -> knownAttrs.contains(name) ? match : '' }
        } else {
            t = t.replaceAll(/="@id\//, '="@+id/')
            t = t.replaceAll(/\s(android:(\w+))="[^"]*"/) { match, attr, name -> knownAttrs.contains(name) ? match : '' }
        }
        macros.each { k, v -> t = t.replace("@macro/${k}\"", "${v}\"").replace("@macro/${k}<", "${v}<") }
        if (t != orig) f.text = t
    }
}

def added = []
def resDirs = []
def packages = [] as LinkedHashSet
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    if (!fresh) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        def classes = new File(dir, 'classes.jar')
        if (!a.groupId.startsWith('androidx.') && classes.exists()) {
            def z = new ZipFile(classes)
            boolean support = z.entries().find { e ->
                e.name.endsWith('.class') && new String(z.getInputStream(e).bytes, 'ISO-8859-1').contains('android/support/')
            } != null
            z.close()
            if (support) jetify(classes)
        }
        def res = new File(dir, 'res')
        if (res.directory) fixResForAapt1(res)
    }
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    def jars = []
    def cj = new File(dir, 'classes.jar')
    if (cj.exists()) jars << cj
    def libs = new File(dir, 'libs')
    if (libs.directory) libs.eachFileMatch(~/.*\.jar/) { jars << it }
    jars.eachWithIndex { j, i ->
        def art = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar',
                i == 0 ? 'aar-classes' : "aar-lib${i}", handler)
        art.file = j
        added << art
    }
    def res = new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (res.directory && res.list().length > 0 && manifest.exists()) {
        def pkg = (manifest.text =~ /package="([^"]+)"/)
        if (pkg.find()) {
            resDirs << res.path
            packages << pkg.group(1)
        }
    }
}
if (!fresh) stamp.text = stampText
project.setResolvedArtifacts(new LinkedHashSet(all + added))

// aapt 1
def rDir = new File(project.properties['r.dir'])
rDir.mkdirs()
def apDir = new File(target, 'aapt')
apDir.mkdirs()
def extra = ([project.properties['aapt.extraPackages']] + packages.findAll { it != project.properties['app.package'] }).join(':')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', project.properties['android.manifest'],
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
cmd += ['-I', frameworkRes, '-J', rDir.path, '-F', new File(apDir, 'resources.ap_').path,
        '--extra-packages', extra]
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessErrorStream(err)
p.inputStream.text
if (p.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + err)
}
// the compile class path, for tools and quick checks outside Maven
new File(target, 'classpath.txt').text = project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.file?.name?.endsWith('.jar') }*.file*.path.join(':')
