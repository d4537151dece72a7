// Runs in generate-test-resources (gmavenplus): makes, with the JDK's keytool, a self-signed
// certificate for every name of stubs/server/hosts into target/standin-hosts.p12. The test JVM
// trusts it (javax.net.ssl.trustStore, surefire's argLine) and standin.HostRoutes serves https with
// it, so the fixed https hosts that the code names reach the stand-in server. Made anew each build.
def hosts = new File(project.basedir, 'stubs/server/hosts')
def names = hosts.readLines().collect { it.replaceAll(/#.*$/, '').trim() }.findAll { it }
        .collectMany { it.split(/\s+/).drop(1).toList() }.unique()
def store = new File(project.build.directory, 'standin-hosts.p12')
store.parentFile.mkdirs()
store.delete()
def keytool = new File(System.getProperty('java.home'), 'bin/keytool').path
def cmd = [keytool, '-genkeypair', '-alias', 'standin', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '30',
           '-dname', 'CN=standin', '-ext', 'SAN=' + names.collect { 'dns:' + it }.join(','),
           '-keystore', store.path, '-storetype', 'PKCS12', '-storepass', 'standin', '-keypass', 'standin']
def p = cmd.execute()
p.waitForProcessOutput(System.out, System.err)
if (p.exitValue() != 0) throw new IllegalStateException('keytool failed: ' + cmd.join(' '))
