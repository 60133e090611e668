#!/bin/sh
# Maven puts no AAR on a class path: this takes classes.jar out of the AARs that the build needs.
set -e
mkdir -p libs && cd libs
npm pack -s react-native@0.70.15 >/dev/null
aar=package/android/com/facebook/react/react-native/0.70.15/react-native-0.70.15-release.aar
tar xzf react-native-0.70.15.tgz "$aar" && mv "$aar" react-native.aar && rm -rf package ./*.tgz
for a in com.android.volley:volley:1.2.1 androidx.test:monitor:1.8.0; do
    mvn -q dependency:copy -Dmdep.stripVersion -DoutputDirectory=. -Dartifact=$a:aar
done
for a in *.aar; do unzip -p "$a" classes.jar > "${a%.aar}.jar" && rm "$a"; done
