#!/bin/sh
# Builds the plugin and starts the stand-in server (stubs/) in run/ with the jar in run/plugins/.
# It reads one action a line from standard input; type help for the list.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
mkdir -p run/plugins
cp hub/target/Hub.jar run/plugins/
cd run
exec java -cp "../stubs/target/classes:$(cat ../stubs/target/classpath.txt)" standin.Host
